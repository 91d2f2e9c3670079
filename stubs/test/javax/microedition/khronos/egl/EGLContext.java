/*
 * Stand-in copy of EGLContext for the phone stand-in: Android's EGLContext.getEGL() answers with a
 * native EGL that cannot load on the JVM. This one answers with a stand-in EGL that offers one
 * config and reports success; nothing is drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};
    private static final EGLContext CONTEXT = new EGLContext() {
        public GL getGL() {
            return null;
        }
    };
    /**
     * getEGL here gives an EGL10 proxy that never reaches a native EGL, unlike Android, where it
     * gives the platform's native EGL implementation.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, EGLContext::answer);

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static Object answer(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "eglChooseConfig":
            case "eglGetConfigs":
                EGLConfig[] configs = (EGLConfig[]) args[args.length - 3];
                if (configs != null && configs.length > 0) {
                    configs[0] = CONFIG;
                }
                ((int[]) args[args.length - 1])[0] = 1;
                return true;
            case "eglGetConfigAttrib":
                int attribute = (Integer) args[2];
                ((int[]) args[3])[0] = attribute == EGL10.EGL_DEPTH_SIZE ? 16
                        : attribute == EGL10.EGL_RED_SIZE || attribute == EGL10.EGL_GREEN_SIZE || attribute == EGL10.EGL_BLUE_SIZE || attribute == EGL10.EGL_ALPHA_SIZE ? 8 : 0;
                return true;
            case "eglGetCurrentContext":
            case "eglCreateContext":
                return CONTEXT;
            case "eglGetDisplay":
            case "eglGetCurrentDisplay":
                return DISPLAY;
            case "eglGetError":
                return EGL10.EGL_SUCCESS;
            case "eglQueryString":
                return "";
            default:
                // Every other boolean call reports success and every other call gives null, where
                // Android would return real EGL objects.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
    }
}
