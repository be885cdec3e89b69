/*
 * Checks WindProfile parsing against the shipped profile JSON. The toJson output parses back to
 * identical JSON. Malformed profiles throw IllegalArgumentException. Stage values read from the
 * curves are clamped.
 */
package games.brennan.dungeontrain.wind;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class WindProfileTest {

    private static JsonObject shipped() {
        return JsonParser.parseString(WindSession.profileJson()).getAsJsonObject();
    }

    @Test
    void aFullProfileRoundTripsBadOnesThrowAndStagesAreClamped() {
        var json = WindProfile.parse(WindSession.profileJson()).toJson();
        // The first toJson is compared after a second parse, so the serialised form must be stable
        // under repeated round trips.
        assertEquals(json, WindProfile.parse(json).toJson());
        var noCurve = shipped();
        noCurve.getAsJsonObject("curves").remove("wander");
        var badPoint = shipped();
        badPoint.getAsJsonObject("curves").add("base", JsonParser.parseString("{\"points\": [[0, Infinity]]}"));
        var nested = shipped();
        nested.add("headingDeg", new JsonObject());
        // The bad profiles are a missing curve, a non-finite point, an object where a number
        // belongs, and a NaN heading with an empty curve set.
        for (String bad : new String[] {noCurve.toString(), badPoint.toString(), nested.toString(), "{\"headingDeg\": NaN, \"curves\": {}}"}) {
            assertThrows(IllegalArgumentException.class, () -> WindProfile.parse(bad));
        }
        var o = shipped();
        for (String name : WindProfile.Curves.NAMES) {
            // Every named curve is set to run from -5 at 0 to 100 at 10.
            o.getAsJsonObject("curves").add(name, JsonParser.parseString("{\"points\": [[0, -5], [10, 100]]}"));
        }
        var p = WindProfile.parse(o.toString());
        // At 0 every curve reads -5, which clamps up to each field's floor: 0 for most of them,
        // and 2 and 1 for two of them.
        assertEquals(new WindProfile.Stage(0, 0, 0, 0, 0, 2, 0, 0, 1), p.stageAt(0));
        // At 10 the raw value is 100, which clamps gustsPerMin down to 60.
        assertEquals(60, p.stageAt(10).gustsPerMin());
        // Halfway between the points the value is -5 + 105 * 0.5 = 47.5, which base keeps
        // unclamped.
        assertEquals(47.5, p.stageAt(5).base());
    }
}
