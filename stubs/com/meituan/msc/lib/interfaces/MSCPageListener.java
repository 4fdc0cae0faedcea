// Stand-in for the MSC mini-program container's page listener type (the container is outside this app and none runs
// here): the app registers its listeners under this type in the ServiceLoader; the container's calls have no file,
// so it declares none.
package com.meituan.msc.lib.interfaces;

public interface MSCPageListener {
}
