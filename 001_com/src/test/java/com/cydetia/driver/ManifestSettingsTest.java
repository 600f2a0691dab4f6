package com.cydetia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.velvavan.lib.ApplicationData;

import gozo.common.mani.fest.data.ManifesGozoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings the app reads from its manifest point at the stubs/ server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestSettingsTest {

    @Test
    public void manifestPointsTheAppAtTheLocalServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationData data = new ApplicationData(context);
        assertEquals("127.0.0.1:8765", data.getHostName());
        assertFalse(data.isSSLUrl());
        assertFalse(data.isDebugMode());
        assertEquals("127.0.0.1:8765", ManifesGozoData.getMetaData("hostName", context));
    }
}
