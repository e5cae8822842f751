/*
 * Stand-in for Kochava's tracker (com.kochava.base.Tracker), which is not served by the
 * registries here. It records and logs the events it is given; nothing is sent anywhere.
 */
package com.kochava.base;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    /** Every event sent, in order. */
    public static final List<Event> sent = new ArrayList<>();

    public static synchronized void sendEvent(Event event) {
        Log.i("Kochava", event.toString());
        sent.add(event);
    }

    public static class Event {
        public final int type;
        public String contentId, name, currency;
        public double price;

        public Event(int type) {
            this.type = type;
        }

        public Event setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public String toString() {
            return "event " + type + " " + name + " " + contentId + " " + price + " " + currency;
        }
    }
}
