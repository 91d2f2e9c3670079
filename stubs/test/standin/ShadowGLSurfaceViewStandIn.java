/*
 * Phone stand-in: a Robolectric shadow of GLSurfaceView with one render thread and no GPU. The
 * thread waits until the view is attached and has a size, calls onSurfaceCreated and
 * onSurfaceChanged once, then onDrawFrame about 60 times a second, running queued events first.
 * onResume starts it and onPause stops it. Nothing is drawn.
 */
package standin;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewStandIn extends ShadowSurfaceView {
    private static final String THREAD_NAME = "GLThread stand-in";
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();
    private boolean surfaceCreated;
    private volatile Thread thread;

    public static boolean isRenderThread() {
        return Thread.currentThread().getName().startsWith(THREAD_NAME);
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void onResume() {
        if (thread == null) {
            thread = new Thread(this::renderLoop, THREAD_NAME);
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Implementation
    protected void onPause() {
        Thread running = thread;
        thread = null;
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        events.add(event);
    }

    /**
     * The mode is ignored and frames always run continuously, even under RENDERMODE_WHEN_DIRTY,
     * unlike GLSurfaceView.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Config choices are ignored, and onSurfaceCreated always gets a null config, where
     * GLSurfaceView passes the chosen one.
     */
    @Implementation
    protected void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
    }

    @Implementation
    protected void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
    }

    @Implementation
    protected void setPreserveEGLContextOnPause(boolean preserveOnPause) {
    }

    private void renderLoop() {
        Thread self = Thread.currentThread();
        try {
            while (thread == self) {
                if (!surfaceCreated && view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
                    renderer.onSurfaceCreated(GL, null);
                    renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
                    surfaceCreated = true;
                }
                if (surfaceCreated) {
                    Runnable event;
                    while ((event = events.poll()) != null) {
                        event.run();
                    }
                    renderer.onDrawFrame(GL);
                }
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        }
    }
}
