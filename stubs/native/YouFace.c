/* Stand-in for the native face library: empty, so that System.loadLibrary("YouFace") finds a library on the JVM. */
