package com.meltalin.fame;

import com.meltalin.fame.callback.HttpClient;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;

import stubserver.StubServer;

/** The stub API server from stubs/seed.json on a free port, with the app's server setting pointed at it. */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = new StubServer(Paths.get("stubs/seed.json"), 0);
        System.setProperty(HttpClient.SERVER_SETTING, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(HttpClient.SERVER_SETTING);
        server.stop();
    }
}
