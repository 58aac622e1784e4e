// Stand-in for Google Play services ads (not the real SDK): a request carries no targeting here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
