// Stand-in for AndEngine (not the real engine): vertex buffer manager; nothing is rendered, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
