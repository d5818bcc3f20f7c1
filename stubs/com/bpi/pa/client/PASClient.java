// Stand-in for the purchase/billing client: it always answers unpaid. a_9 is the paid level that
// MainMIDlet.getClientLevel() reads; it stays 0, never the paid level, and nothing here changes it.
package com.bpi.pa.client;

import javax.microedition.midlet.MIDlet;

public class PASClient {
    public int a_9 = 0;

    public void a(MIDlet midlet) {
    }

    public void b_2() {
    }

    public void start() {
    }
}
