package com.obvelor.mobile.folio.file;

/**
 * Parent of the Idle, Failed and Loading selections: online modes that carry no data.
 */
public abstract class LoadState extends OnlineMode {
    LoadState() {
        super(null);
    }
}
