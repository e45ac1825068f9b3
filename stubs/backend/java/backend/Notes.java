// Stand-in for the app's server: the notes service that hands out the hybrid route table.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * /notes paths, answered from notes.json: each note has an id, a version, the tag, platform,
 * product and channels it serves, the lowest app version it suits (minAppVersion) and its content.
 */
public class Notes {
    private final Store store;

    public Notes(Store store) {
        this.store = store;
    }

    /** The newest note for tag, platform, product, channel and app version: {version, id}. */
    public Object version(Call call) {
        JsonNode best = null;
        for (JsonNode note : store.list("notes")) {
            if (note.path("tag").asText().equals(call.param("tag"))
                    && note.path("platform").asText().equalsIgnoreCase(String.valueOf(call.param("platform")))
                    && note.path("product").asText().equals(call.param("product"))
                    && note.path("channels").toString().contains("\"" + call.param("channel") + "\"")
                    && Sme.versionValue(String.valueOf(call.param("version"))) >= Sme.versionValue(note.path("minAppVersion").asText())
                    && (best == null || note.path("version").asLong() > best.path("version").asLong())) {
                best = note;
            }
        }
        if (best == null) {
            throw new Backend.Refused(1, "没有适用的路由");
        }
        return Backend.MAPPER.createObjectNode().put("version", best.path("version").asLong()).put("id", best.path("id").asInt());
    }

    /** One note's content: {content}. */
    public Object note(Call call) {
        JsonNode note = store.find("notes", "id", call.var("id"));
        if (note == null) {
            throw new Backend.Refused(404, "路由不存在");
        }
        return Backend.MAPPER.createObjectNode().set("content", note.path("content"));
    }
}
