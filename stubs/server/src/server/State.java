/*
 * Part of the backend stand-in (see Server): all its data, in memory, as the JSON objects of seed.json
 * (one array per table, each row an object whose keys are the app's field names).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class State {
    public final JsonObject data;

    State(File seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The rows of a table. */
    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (data.has(table)) {
            for (JsonElement row : data.getAsJsonArray(table)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The rows whose field has the value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : rows(table)) {
            if (value.equals(text(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field has the value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row, giving it the next number in its id field. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        int id = 0;
        for (JsonObject old : rows(table)) {
            id = Math.max(id, Integer.parseInt(text(old, idField)));
        }
        row.addProperty(idField, String.valueOf(id + 1));
        if (!data.has(table)) {
            data.add(table, new JsonArray());
        }
        data.getAsJsonArray(table).add(row);
        return row;
    }

    public void delete(String table, JsonObject row) {
        data.getAsJsonArray(table).remove(row);
    }

    /** A new object with the row's fields, each as text. */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            copy.addProperty(field, text(row, field));
        }
        return copy;
    }

    /** A field as text, "" when it is missing or null. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
