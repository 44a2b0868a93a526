package cn.briroza.mdl.task;

import cn.buding.common.task.AsyncTask;
import cn.briroza.mdl.util.ServerTime;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the JSON at an API address in the background and parses it; an error status fails the
 * task. Each response's Date corrects ServerTime.
 */
public class JsonLoader<T> extends AsyncTask {
    private final String url;
    private final Class<T> type;
    private T result;

    public JsonLoader(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    @Override
    protected Object process() throws Exception {
        URLConnection connection = new URL(this.url).openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            ServerTime.update(connection.getDate());
            this.result = new Gson().fromJson(reader, this.type);
        }
        return this.result;
    }

    public T getResult() {
        return this.result;
    }
}
