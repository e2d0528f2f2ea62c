/*
 * Handles the reply to a configuration fetch. It parses the protocol payload from the HTTP
 * response body, turns its items into EventConfig values, stores them through EventConfigStore and
 * records the payload version in ConfigService. Whatever the outcome, the next sync is scheduled
 * one hour later.
 */
package com.zennora.data.open;

import com.lantern.core.configuration.ConfigService;
import com.zennora.open.crash.HttpResponse;

import java.util.ArrayList;

public final class ConfigSyncListener implements EventCallback {
    final ConfigService config;

    public ConfigSyncListener(ConfigService service) {
        this.config = service;
    }

    @Override
    public final void onSendResult(TaskResult taskResult) {
        if (taskResult.success) {
            try {
                ConfigProtocol.ConfigPayload payload = ConfigProtocol.ConfigPayload.parseFrom(((HttpResponse) taskResult.result).data);
                ArrayList configs = new ArrayList();
                // "1": store all items in one batch; otherwise update or insert each one
                boolean fullReplace = "1".equals(payload.fullReplace);
                int i = 0;
                while (i < payload.items.size()) {
                    ConfigProtocol.ConfigItem configItem = payload.items.get(i);
                    if (configItem != null) {
                        try {
                            // An item whose level or availableTime does not parse as a number is
                            // dropped, and the other items still go through.
                            configs.add(new EventConfig(configItem.eventId, Integer.parseInt(configItem.level), Long.parseLong(configItem.availableTime)));
                        } catch (Exception e) {
                        }
                    }
                    i++;
                }
                // A version that fails to parse throws into the outer catch, so nothing from this
                // payload is stored.
                int version = Integer.valueOf(payload.version).intValue();
                if (fullReplace) {
                    // The version is recorded only if the provider reports at least one inserted
                    // row, so an empty item list leaves it unchanged.
                    if (EventConfigStore.getInstance(this.config).bulkInsert(configs) != 0) {
                        ConfigService.setConfigVersion(this.config, version);
                    }
                } else {
                    EventConfigStore.getInstance(this.config).saveAll(configs);
                    ConfigService.setConfigVersion(this.config, version);
                }
            } catch (Exception e2) {
            }
        }
        // 3600000 ms is one hour; this also runs after failed sends and parse errors.
        ConfigService.getSyncScheduler(this.config).schedule(3600000L);
    }
}
