// Stand-in for OkGo's POST request: a form, or a multipart form with the files added to it.
package com.lzy.okgo.h;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class d extends b<d> {

    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private boolean multipart;

    public d(String url) {
        super(url);
    }

    /** Sends the body as a multipart form even without files. */
    public d a(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /** Adds files to upload under the key. */
    public d a(String key, List<File> fileList) {
        if (!files.containsKey(key)) {
            files.put(key, new ArrayList<File>());
        }
        files.get(key).addAll(fileList);
        return this;
    }

    @Override
    protected Request.Builder build() {
        RequestBody body;
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, List<File>> entry : files.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    form.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(
                            MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
            }
            body = form.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        // No upload progress is reported here; OkGo reports it to the callback while a POST body
        // is sent.
        return new Request.Builder().url(url).post(body);
    }
}
