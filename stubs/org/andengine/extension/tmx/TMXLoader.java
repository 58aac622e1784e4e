// Stand-in for AndEngine's TMX extension (not the real engine): reads a Tiled map asset with the JDK's SAX parser; each tileset image (an asset path) gets a loaded texture of its size.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.HashMap;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TMXLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;
	private final ITMXTilePropertiesListener mTMXTilePropertiesListener;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
		this.mTMXTilePropertiesListener = pTMXTilePropertiesListener;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			final Parser parser = new Parser();
			SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
			return parser.mMap;
		} catch (final IOException | SAXException | ParserConfigurationException e) {
			throw new TMXLoadException("Could not load TMXTiledMap from asset: " + pAssetPath, e);
		}
	}

	public interface ITMXTilePropertiesListener {
		void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties);
	}

	/** Builds the map in file order; a property belongs to the open object or tileset tile. */
	private class Parser extends DefaultHandler {
		private final HashMap<Integer, TMXProperties<TMXTileProperty>> mTilePropertiesByGID = new HashMap<Integer, TMXProperties<TMXTileProperty>>();
		private TMXTiledMap mMap;
		private int mFirstGID;
		private TMXProperties<TMXTileProperty> mTileProperties;
		private TMXLayer mLayer;
		private StringBuilder mData;
		private String mEncoding;
		private String mCompression;
		private int mTileIndex;
		private TMXObjectGroup mObjectGroup;
		private TMXObject mObject;

		@Override
		public void startElement(final String pURI, final String pLocalName, final String pQName, final Attributes pAttributes) throws SAXException {
			switch (pQName) {
				case "map":
					this.mMap = new TMXTiledMap(intAttribute(pAttributes, "width"), intAttribute(pAttributes, "height"), intAttribute(pAttributes, "tilewidth"), intAttribute(pAttributes, "tileheight"));
					break;
				case "tileset":
					// Only firstgid is read: a tileset's source attribute is ignored here, whereas
					// AndEngine loads that external tileset file.
					this.mFirstGID = intAttribute(pAttributes, "firstgid");
					break;
				case "tile":
					if (this.mData != null) {
						this.addTile(intAttribute(pAttributes, "gid"));
					} else {
						this.mTileProperties = new TMXProperties<TMXTileProperty>();
						this.mTilePropertiesByGID.put(this.mFirstGID + intAttribute(pAttributes, "id"), this.mTileProperties);
					}
					break;
				case "property":
					if (this.mObject != null) {
						this.mObject.getTMXObjectProperties().add(new TMXObjectProperty(pAttributes.getValue("name"), pAttributes.getValue("value")));
					} else if (this.mTileProperties != null) {
						this.mTileProperties.add(new TMXTileProperty(pAttributes.getValue("name"), pAttributes.getValue("value")));
					}
					break;
				case "layer":
					this.mLayer = new TMXLayer(pAttributes.getValue("name"), intAttribute(pAttributes, "width"), intAttribute(pAttributes, "height"), this.mMap.getTileWidth(), this.mMap.getTileHeight());
					this.mMap.getTMXLayers().add(this.mLayer);
					this.mMap.attachChild(this.mLayer);
					break;
				case "data":
					this.mData = new StringBuilder();
					this.mEncoding = pAttributes.getValue("encoding");
					this.mCompression = pAttributes.getValue("compression");
					this.mTileIndex = 0;
					break;
				case "objectgroup":
					this.mObjectGroup = new TMXObjectGroup(pAttributes.getValue("name"));
					this.mMap.getTMXObjectGroups().add(this.mObjectGroup);
					break;
				case "object":
					final String width = pAttributes.getValue("width");
					final String height = pAttributes.getValue("height");
					this.mObject = new TMXObject(intAttribute(pAttributes, "x"), intAttribute(pAttributes, "y"), width == null ? 0 : Integer.parseInt(width), height == null ? 0 : Integer.parseInt(height));
					this.mObjectGroup.getTMXObjects().add(this.mObject);
					break;
				case "image":
					final BitmapFactory.Options size = new BitmapFactory.Options();
					size.inJustDecodeBounds = true;
					try (InputStream image = TMXLoader.this.mAssetManager.open(pAttributes.getValue("source"))) {
						BitmapFactory.decodeStream(image, null, size);
					} catch (final IOException e) {
						throw new SAXException(e);
					}
					// Only the image's bounds were decoded, so this atlas gets the image's size
					// but none of its pixels; AndEngine also adds the image as the atlas's source
					// before loading it.
					final BitmapTextureAtlas texture = new BitmapTextureAtlas(TMXLoader.this.mTextureManager, size.outWidth, size.outHeight, TMXLoader.this.mTextureOptions);
					texture.load();
					this.mMap.getTMXTileSets().add(new TMXTileSet(texture));
					break;
				case "properties":
					break;
				default:
					throw new SAXException("Unexpected start tag: '" + pQName + "'.");
			}
		}

		@Override
		public void characters(final char[] pCharacters, final int pStart, final int pLength) {
			if (this.mData != null) {
				this.mData.append(pCharacters, pStart, pLength);
			}
		}

		@Override
		public void endElement(final String pURI, final String pLocalName, final String pQName) throws SAXException {
			switch (pQName) {
				case "tile":
					if (this.mData == null) {
						this.mTileProperties = null;
					}
					break;
				case "object":
					this.mObject = null;
					break;
				case "data":
					if (this.mEncoding != null) {
						this.addBase64Tiles();
					}
					this.mData = null;
					break;
			}
		}

		/** Base64 data, optionally zlib-compressed: little-endian unsigned 32-bit gids. */
		private void addBase64Tiles() throws SAXException {
			try {
				InputStream in = new ByteArrayInputStream(Base64.getMimeDecoder().decode(this.mData.toString()));
				if ("zlib".equals(this.mCompression)) {
					in = new InflaterInputStream(in);
				} else if (this.mCompression != null) {
					// Gzip lands here and throws in this stub; AndEngine decodes gzip as well as
					// zlib data.
					throw new SAXException("Unsupported compression: '" + this.mCompression + "'.");
				}
				final ByteBuffer gids = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
				while (gids.remaining() >= 4) {
					this.addTile(gids.getInt());
				}
			} catch (final IOException e) {
				throw new SAXException(e);
			}
		}

		/** Fills the layer's cells row by row from the top-left; tiles whose gid has tileset properties go to the listener. */
		private void addTile(final int pGlobalTileID) {
			final int column = this.mTileIndex % this.mLayer.getTileColumns();
			final int row = this.mTileIndex++ / this.mLayer.getTileColumns();
			final TMXTile tile = new TMXTile();
			this.mLayer.getTMXTiles()[row][column] = tile;
			final TMXProperties<TMXTileProperty> properties = this.mTilePropertiesByGID.get(pGlobalTileID);
			if (properties != null && TMXLoader.this.mTMXTilePropertiesListener != null) {
				TMXLoader.this.mTMXTilePropertiesListener.onTMXTileWithPropertiesCreated(this.mMap, this.mLayer, tile, properties);
			}
		}

		private int intAttribute(final Attributes pAttributes, final String pName) {
			return Integer.parseInt(pAttributes.getValue(pName));
		}
	}
}
