// Stand-in for the Smooch chat SDK (its service can't be reached): the integration settings passed to Smooch.init.
package io.smooch.core;

public class Settings {
    private final String integrationId;

    public Settings(String integrationId) {
        this.integrationId = integrationId;
    }
}
