/*
 * Mirrors a nested weather answer as plain beans: the outer object holds a list of results, each
 * result pairs a location with current readings, and a bean mapper fills the levels through their
 * setters.
 */
package cn.lorrovel.htwatch.bean;

import java.util.List;

/**
 * Data of findWeatherInfo.action: a list of results, each with the location and the current
 * weather. The code is the domestic service's code, which WeatherManager maps to the watch's.
 */
public class WeatherInfo {
    /**
     * Stays null when the answer carries no results, so callers check it before reading the first
     * entry.
     */
    private List<WeatherResult> results;

    public List<WeatherResult> getResults() {
        return results;
    }

    public void setResults(List<WeatherResult> results) {
        this.results = results;
    }

    /**
     * Static, so a mapper can build it with its no-argument constructor; a non-static inner class
     * would need an enclosing WeatherInfo instance.
     */
    public static class WeatherResult {
        private WeatherLocation location;
        private WeatherNow now;

        public WeatherLocation getLocation() {
            return location;
        }

        public void setLocation(WeatherLocation location) {
            this.location = location;
        }

        public WeatherNow getNow() {
            return now;
        }

        public void setNow(WeatherNow now) {
            this.now = now;
        }
    }

    /**
     * Static for the same reason as WeatherResult, so it can be built on its own.
     */
    public static class WeatherLocation {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Static like the other nested beans; its ints default to 0 when the answer leaves a value
     * out.
     */
    public static class WeatherNow {
        private int temperature;
        private int code;

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
