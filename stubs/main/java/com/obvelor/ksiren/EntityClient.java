// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): where
// linked entities are fetched from.
package com.obvelor.ksiren;

import com.obvelor.ksiren.json.TokenReader;

public interface EntityClient {
    /** A reader over the JSON of the entity at href. */
    TokenReader openReader(String href);
}
