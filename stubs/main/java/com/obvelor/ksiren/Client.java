// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): the base
// class of the app's entity sources.
package com.obvelor.ksiren;

public abstract class Client implements EntityClient {
}
