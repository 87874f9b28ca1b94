/*
 * Stand-in for ART's dex loading, which Robolectric lacks: a shadow of BaseDexClassLoader that
 * reads its classes from the dex path as a plain jar of class files, under the loader's parent.
 */
package shadows;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    private URLClassLoader jar;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath,
            ClassLoader parent) throws IOException {
        jar = new URLClassLoader(new URL[]{new File(dexPath).toURI().toURL()}, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // Unlike BaseDexClassLoader.findClass, which searches only its own dex path, this asks the
        // parent first.
        return jar.loadClass(name);
    }
}
