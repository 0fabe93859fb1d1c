// Stand-in for the MSDK HttpDNS resolver: answers from the machine's own resolver.
package com.tencent.msdk.dns;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Set;

/** a() is the shared instance, a(Context) initializes it, b(host) resolves a host. */
public class c {

    private static final c INSTANCE = new c();

    private Context context;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    /** Keeps the application context; resolving works with or without it. */
    public void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /**
     * The addresses of host joined with ';' (each once, in the resolver's order), or null for an
     * empty host or one that cannot be resolved.
     */
    public String b(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            Set<String> ips = new LinkedHashSet<String>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
            return ips.isEmpty() ? null : TextUtils.join(";", ips);
        } catch (Exception e) {
            return null;
        }
    }
}
