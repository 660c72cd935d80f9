package com.a;

/**
 * Stand-in for the obfuscated request tag of the Xiti (AT Internet) tag SDK (no registry serves
 * it). Analytics only: every call does nothing.
 */
public class c_2 {
    /** Level 2 (site section). */
    public void b(String level2) {
    }

    /** Page name. */
    public void c(String page) {
    }

    /** Click tag. */
    public void a(String level2, String label, e type) {
    }

    /** Custom variable. */
    public void a(String name, String value) {
    }

    /** Publisher impression or click. */
    public void a(boolean click, boolean self, String campaign, String creation, String variant,
            String format, String zone, String general, String detail, String advertiser) {
    }

    /** Sends the tag. */
    public void b() {
    }
}
