package cn.lorrovel.htwatch.bean;

/**
 * Data of overSeaWeather.action: temperature in degrees Celsius and the watch weather code.
 */
public class OverSeaWeather {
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
