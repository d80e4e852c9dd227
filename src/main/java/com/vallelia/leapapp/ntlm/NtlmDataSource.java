/*
 * Streams one HTTP GET per open() through the given OkHttpClient and serves the response body to
 * read() until close(). The three calls run in that order on one instance and share the uri,
 * response and stream fields. Each step reports its transfer event to BaseDataSource.
 */
package com.vallelia.leapapp.ntlm;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets the player read a lecture's video from the NTLM-protected host through the same client
 * that loads the images (NtlmAuthenticator.createClient).
 */
public class NtlmDataSource extends BaseDataSource {

    private final OkHttpClient client;
    private Uri uri;
    private Response response;
    private InputStream stream;

    public NtlmDataSource(OkHttpClient client) {
        super(true);
        this.client = client;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
        if (!response.isSuccessful()) {
            // A non-2xx reply fails open before the transfer is reported as started.
            throw new IOException("HTTP " + response.code() + " for " + uri);
        }
        stream = response.body().byteStream();
        // the whole file is fetched; a later start position is skipped to
        long skipped = 0;
        // skip may move fewer bytes than asked, so it loops. A step of 0 or less is taken to mean
        // the body is shorter than the position.
        while (skipped < dataSpec.position) {
            long step = stream.skip(dataSpec.position - skipped);
            if (step <= 0) {
                throw new IOException("Position " + dataSpec.position + " beyond " + uri);
            }
            skipped += step;
        }
        transferStarted(dataSpec);
        long length = response.body().contentLength();
        // Reports the bytes left after the skip. For example, a 10000-byte body opened at 4000
        // gives 6000, and an unknown length of -1 gives LENGTH_UNSET.
        return length < 0 ? C.LENGTH_UNSET : length - dataSpec.position;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = stream.read(buffer, offset, length);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
        // transferEnded runs only while a response is held, so a second close does nothing.
        if (response != null) {
            response.close();
            response = null;
            transferEnded();
        }
    }
}
