// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): a Siren link.
package com.obvelor.ksiren;

import java.util.List;
import java.util.Map;

public final class Link {
    private final List<String> rels;
    private final String href;

    Link(Map<String, Object> json) {
        this.rels = Entity.strings(json.get("rel"));
        this.href = (String) json.get("href");
        if (href == null) {
            throw new ParseException("A Siren link needs an href: " + json);
        }
    }

    public List<String> getRels() {
        return rels;
    }

    public String getHref() {
        return href;
    }

    /** True when the link has any of the given rels. */
    public boolean matches(String... rels) {
        for (String rel : rels) {
            if (this.rels.contains(rel)) return true;
        }
        return false;
    }
}
