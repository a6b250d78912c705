package dravelio.cgapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the server records (light, full, view, candidate): they are parsed from and written to
 * JSON by the stores that keep them.
 */
public abstract class CgApiServer extends CgApiItem {

    public CgApiServer(CgApiCommunicator communicator) {
        super(communicator);
    }

    /**
     * For records restored from a Parcel: no communicator is set.
     */
    protected CgApiServer() {
        super(null);
    }

    /**
     * Re-declared public so the stores can call it; the parsing itself is the parent's.
     */
    @Override
    public void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON();
    }
}
