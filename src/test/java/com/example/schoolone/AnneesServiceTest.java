/*
 * Starts DdkServer with the ddk.tsv data and calls the years service once through Retrofit. It
 * checks that exactly the two years come back in order, and the finally block stops the server
 * even when the call or the assertion fails.
 */
package com.example.schoolone;

import static org.junit.Assert.assertEquals;

import com.example.schoolone.network.RetrofitInstance;

import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

import stubs.DdkServer;

/** The years service asks the fixed http://localhost/ddk/, so the stand-in serves port 80. */
public class AnneesServiceTest {
    @Test
    public void returnsTheYears() throws Exception {
        DdkServer ddk = DdkServer.start(80, Paths.get("stubs/ddk.tsv"));
        try {
            List<Annee> annees = RetrofitInstance.INSTANCE.buildAnneesService().getAnnees().execute().body();
            assertEquals(List.of(new Annee("2024", "2024-2025"), new Annee("2025", "2025-2026")), annees);
        } finally {
            ddk.stop();
        }
    }
}
