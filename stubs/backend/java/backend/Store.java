// Stand-in for the app's server: the data it answers from, read from stubs/backend/data.
package backend;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every NAME.json file of the data folder (// comments allowed), kept in memory by NAME. Handlers
 * may change the nodes; changes last until the server stops and are never written back.
 */
public class Store {
    private static final ObjectMapper READER = JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS).build();
    private final Map<String, JsonNode> files = new HashMap<String, JsonNode>();

    public Store(File dir) throws IOException {
        File[] list = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (list == null) {
            throw new IOException("No data folder: " + dir.getAbsolutePath());
        }
        for (File file : list) {
            files.put(file.getName().replaceAll("\\.json$", ""), READER.readTree(file));
        }
    }

    /** The whole content of NAME.json. */
    public JsonNode get(String name) {
        return files.get(name);
    }

    /** NAME.json as a list. */
    public ArrayNode list(String name) {
        return (ArrayNode) files.get(name);
    }

    /** The first object of the list NAME.json whose field has the given text, or null. */
    public ObjectNode find(String name, String field, String value) {
        for (JsonNode node : list(name)) {
            if (node.path(field).asText().equals(value)) {
                return (ObjectNode) node;
            }
        }
        return null;
    }
}
