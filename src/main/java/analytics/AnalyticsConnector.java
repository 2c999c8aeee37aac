/*
 * Sets up a connector that holds an event publisher, an event logger and an empty listener list,
 * then registers a ConnectorListener bound to this connector with the deferred analytics API.
 */
package analytics;

import analyticsapi.AnalyticsApi;
import components.DeferredRegistry;
import deferred.Deferred;
import events.EventLogger;
import publishing.EventPublisher;
import publishing.EventPublisherImpl;
import utils.DeviceUtils;

import java.util.ArrayList;

public final class AnalyticsConnector {
    public volatile EventPublisher eventPublisher;
    public final ArrayList listeners;
    public volatile EventLogger eventLogger;

    public AnalyticsConnector(Deferred<AnalyticsApi> deferred) {
        EventPublisherImpl publisher = new EventPublisherImpl();
        DeviceUtils logger = new DeviceUtils();
        eventPublisher = publisher;
        listeners = new ArrayList<>();
        eventLogger = logger;
        ConnectorListener connectorListener = new ConnectorListener(this);
        ((DeferredRegistry) deferred).whenAvailable(connectorListener);
    }
}
