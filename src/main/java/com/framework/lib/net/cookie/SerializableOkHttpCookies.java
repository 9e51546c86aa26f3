/*
 * Wraps an OkHttp Cookie so it can pass through Java serialization. writeObject stores its fields
 * one by one, readObject rebuilds a Cookie with Cookie.Builder, and getCookies then prefers the
 * rebuilt cookie over the wrapped one.
 */
package com.framework.lib.net.cookie;

import okhttp3.Cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * OkHttp的Cookie不能直接序列化写入本地，需要包装一下
 *
 */
public class SerializableOkHttpCookies implements Serializable{
    /**
     * Both fields are transient, so after deserialization this stays null and only clientCookies
     * holds the cookie.
     */
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies){
        this.cookies = cookies;
    }

    public Cookie getCookies(){
        return clientCookies != null ? clientCookies : cookies;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order of fields here is the stream format: readObject must read the same nine values
        // in the same order, or stored entries are misread.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // The builder's expiresAt setter marks the cookie persistent, so it is applied only when
        // the stored persistent flag is set.
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder().name(name).value(value);
        builder = persistent ? builder.expiresAt(expiresAt) : builder;

        // Host-only cookies are rebuilt with hostOnlyDomain so they keep matching that exact host
        // only, not its subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);

        builder = builder.path(path);

        builder = secure ? builder.secure() : builder;

        builder = httpOnly ? builder.httpOnly() : builder;

        clientCookies = builder.build();
    }
}
