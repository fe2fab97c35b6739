// Stand-in for Google App Indexing's AppIndex. API is a real Api of the served play-services-basement
// 8.4.0 so GoogleApiClient.Builder.addApi(...).build() works; its client never connects to anything.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class AppIndex {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.zza<Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Client zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                  GoogleApiClient.OnConnectionFailedListener failedListener) {
                    // All arguments are ignored here, where the real App Indexing client uses them
                    // to connect to Google Play services.
                    return new Client();
                }
            }, new Api.zzc<Client>());

    // The basement's client interface (connect, disconnect, state); this one stays disconnected.
    static final class Client implements Api.zzb {
        public void zza(GoogleApiClient.zza callback) {
        }

        public void disconnect() {
        }

        public boolean isConnected() {
            return false;
        }

        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        public boolean zzmE() {
            return false;
        }

        public boolean zznb() {
            return false;
        }

        public Intent zznc() {
            return null;
        }

        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        public IBinder zzoT() {
            return null;
        }
    }
}
