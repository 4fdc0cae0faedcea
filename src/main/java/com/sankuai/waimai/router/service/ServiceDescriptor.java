/*
 * Describes one service implementation by key, implementation class name and singleton flag. It
 * can parse that from a text entry of the form key:implementation:singleton, where '#' starts a
 * trailing comment. parse returns null for blank or incomplete entries, while the constructor
 * throws when the implementation is empty. checkDuplicate returns a message string only when two
 * descriptors under the same key name different implementations.
 */
package com.sankuai.waimai.router.service;

public final class ServiceDescriptor {

    public final String key;

    public final String implementation;

    public final boolean singleton;

    public ServiceDescriptor(String key, String implementation, boolean singleton){
        if (isEmpty(implementation)) {
            throw new RuntimeException("implementation不应该为空");
        }
        // An empty or null key falls back to the implementation, so a key of "" with
        // implementation a.B yields key a.B.
        this.key = isEmpty(key) ? implementation : key;
        this.implementation = implementation;
        this.singleton = singleton;
    }

    public final String getImplementation(){
        return implementation;
    }

    public final String getKey(){
        return key;
    }

    public final boolean isSingleton(){
        return singleton;
    }

    @Override
    public final String toString(){
        return implementation;
    }


    public static String checkDuplicate(String interfaceName, ServiceDescriptor old, ServiceDescriptor now) {
        // Returns null when there is no earlier descriptor or when both implementations are equal,
        // either by reference or by equals.
        if (old == null || now.implementation == old.implementation || (now.implementation != null && now.implementation.equals(old.implementation))) {
            return null;
        }
        return "接口" + interfaceName + "对应key='" + old.key + "'存在多个实现: " + now + ", " + old;
    }

    public static ServiceDescriptor parse(String item) {
        if (isEmpty(item)) {
            return null;
        }
        int index = item.indexOf('#');
        String body = index >= 0 ? item.substring(0, index) : item;
        body = body.trim();
        if (body.length() == 0) {
            return null;
        }
        String[] values = body.split(":");
        if (values.length == 0) {
            return null;
        }
        String key, implementation;
        boolean singleton = false;
        // A single field such as "a.B" serves as both key and implementation. "k:a.B:Singleton #
        // note" gives key k, implementation a.B and singleton true, because the third field is
        // compared ignoring case.
        if (values.length == 1) {
            key = values[0] == null ? null : values[0].trim();
            implementation = key;
        } else {
            key = values[0] == null ? null : values[0].trim();
            implementation = values[1] == null ? null : values[1].trim();
            if (values.length >= 3) {
                singleton = "singleton".equalsIgnoreCase(values[2] == null ? null : values[2].trim());
            }
        }
        if (isEmpty(key) || isEmpty(implementation)) {
            return null;
        }
        return new ServiceDescriptor(key, implementation, singleton);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
