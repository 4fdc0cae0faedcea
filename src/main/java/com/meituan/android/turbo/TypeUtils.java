/*
 * Reduces reflection Types to the pieces the converters need: the raw class, the type arguments
 * and an array's component type. It accepts Class, ParameterizedType and its own ResolvedType, and
 * any other kind, such as a wildcard or type variable, throws IllegalArgumentException.
 * ResolvedType carries type arguments down to an array's component when no ParameterizedType
 * exists for it.
 */
package com.meituan.android.turbo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * {@link java.lang.reflect.Type} 的封装工具类
 */
public final class TypeUtils {

    /**
     * Pairs a raw class with type arguments. getComponentType2 builds one when it steps from an
     * array to its component.
     */
    public static final class ResolvedType implements Type {

        public final Class rawType;
        public final Type[] typeArguments;

        public ResolvedType(Class rawType, Type[] typeArguments) {
            this.rawType = rawType;
            this.typeArguments = typeArguments;
        }
    }

    public static Class getRawType2(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof ResolvedType) {
            return ((ResolvedType) type).rawType;
        }
        throw new IllegalArgumentException("Not supported type: " + type);
    }

    /**
     * Returns null for a plain Class. Callers that index the result, such as the collection and
     * map converters, therefore need a parameterized type to get element types.
     */
    public static Type[] getActualTypeArguments2(Type type) {
        if (type instanceof Class) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments();
        }
        if (type instanceof ResolvedType) {
            return ((ResolvedType) type).typeArguments;
        }
        throw new IllegalArgumentException("Not supported type: " + type);
    }

    /**
     * A plain Class gives its component, or null if it is not an array. A ResolvedType keeps its
     * type arguments and swaps in the component class: ResolvedType(List[].class, [String])
     * becomes ResolvedType(List.class, [String]). ParameterizedType is rejected.
     */
    public static Type getComponentType2(Type type) {
        if (type instanceof Class) {
            return ((Class) type).getComponentType();
        }

        if (type instanceof ResolvedType) {
            ResolvedType t = (ResolvedType) type;
            return new ResolvedType(t.rawType.getComponentType(), t.typeArguments);
        }

        throw new IllegalArgumentException("Not supported type: " + type);
    }

}
