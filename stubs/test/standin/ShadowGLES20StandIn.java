/*
 * Phone stand-in: a Robolectric shadow of GLES20 with what libGDX asks of a GL context. Shaders
 * compile and link, programs have no attributes or uniforms, and textures, buffers and shaders get
 * fresh ids. As on a device, the context is current on the render thread only: from any other
 * thread the calls that make GL objects give 0. Nothing is drawn.
 */
package standin;

import android.opengl.GLES20;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20StandIn {
    private static final AtomicInteger lastId = new AtomicInteger();

    private static int newId() {
        return ShadowGLSurfaceViewStandIn.isRenderThread() ? lastId.incrementAndGet() : 0;
    }

    private static void newIds(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = newId();
        }
    }

    private static void newIds(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) {
            ids.put(ids.position() + i, newId());
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return newId();
    }

    @Implementation
    protected static int glCreateProgram() {
        return newId();
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        newIds(n, textures, offset);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        newIds(n, textures);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        newIds(n, buffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        newIds(n, buffers);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        newIds(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        newIds(n, framebuffers);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        newIds(n, renderbuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        newIds(n, renderbuffers);
    }

    /** Compile and link succeed; attribute and uniform counts are 0. */
    private static int status(int pname) {
        return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // The shader argument is ignored, so any shader, even id 0, reads as compiled.
        params[offset] = status(pname);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        // Any pname gets 4096 here, unlike GLES20, where the value depends on pname.
        params[offset] = 4096;
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), 4096);
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        // Always complete here, whatever is attached to the bound framebuffer.
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static String glGetString(int name) {
        // The same string is given for every name, unlike a device, where GL_VENDOR, GL_RENDERER
        // and GL_EXTENSIONS differ from GL_VERSION.
        return "OpenGL ES 2.0";
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }
}
