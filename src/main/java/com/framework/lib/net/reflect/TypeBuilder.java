/*
 * Builds nested generic types as a tree of builders. beginSubType opens a child builder,
 * endSubType appends the child's finished type to its parent's arguments, and build turns the root
 * into a Type. For example,
 * of(IResponse.class).beginSubType(List.class).addTypeParam(Foo.class).endSubType().build() yields
 * IResponse<List<Foo>>.
 */
package com.framework.lib.net.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a parameterized {@link Type} (e.g. IResponse&lt;List&lt;Foo&gt;&gt;) for Gson parsing.
 */
public class TypeBuilder {

    private final TypeBuilder parent;
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder of(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder endSubType() {
        if (parent == null) {
            throw new IllegalStateException("endSubType() without beginSubType()");
        }
        // The child type is built now, so type params added to this child afterwards no longer
        // reach the parent.
        parent.args.add(buildType());
        return parent;
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public Type build() {
        if (parent != null) {
            throw new IllegalStateException("beginSubType() without endSubType()");
        }
        return buildType();
    }

    private Type buildType() {
        // With no arguments the plain class is returned; for example, of(String.class).build() is
        // String.class.
        if (args.isEmpty()) {
            return raw;
        }
        final Type[] typeArgs = args.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Cloned so callers can't change the stored arguments.
                return typeArgs.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                // No owner type is reported, even when the raw class is nested.
                return null;
            }

            @Override
            public String toString() {
                return raw.getName() + Arrays.toString(typeArgs);
            }
        };
    }
}
