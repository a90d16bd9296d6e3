/*
 * Reports registration and purchase milestones to an analytics service through one static Service.
 * Without setService, getService creates a Mock on first use. The Mock prints each event to
 * standard output after a fixed tag.
 */
package com.me.piggy;

public class Fiksu {
    public enum RegistrationEvent {
        CONNECTED_TO_FACEBOOK,
        COMPLETED_LEVEL_5,
        COMPLETED_LEVE_15
    }

    public enum PurchaseEvent {
        PURCHASED_COINS,
        ASKED_FRIENDS_FOR_LIVES
    }

    public interface Service {
        void uploadRegistrationEvent(RegistrationEvent event);
        /**
         * The amount and currency pass through unchanged; the mock prints them after the event
         * name.
         */
        void uploadPurchaseEvent(PurchaseEvent event, double amount, String currency);
        void uploadCustomEvent();
    }

    public static class Mock implements Service {
        @Override
        public void uploadRegistrationEvent(RegistrationEvent event) {
            System.out.println("[FIKSU] " + event);
        }

        @Override
        public void uploadPurchaseEvent(PurchaseEvent event, double amount, String currency) {
            System.out.println("[FIKSU] " + event + " " + amount + " " + currency);
        }

        @Override
        public void uploadCustomEvent() {
            System.out.println("[FIKSU] custom event");
        }
    }

    /**
     * Null until the first getService or setService call; setting null makes the next getService
     * create a new Mock.
     */
    private static Service service = null;

    public static void setService(Service service) {
        Fiksu.service = service;
    }

    public static Service getService() {
        if (service == null) {
            service = new Mock();
        }
        return service;
    }
}
