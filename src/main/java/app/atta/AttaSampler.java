/*
 * Decides per atta id whether an event is reported by drawing a random number against that id's
 * rate, loading the "atta" config from ConfigProxy until one applies.
 */
package app.atta;

import com.tencent.rmonitor.base.config.ConfigProxy;
import app.monitor.config.ConfigEntry;
import app.monitor.common.util.ReportSwitch;

/**
 * Atta抽样器
 * 
 */
public class AttaSampler {

    public boolean initialized = false;

    public final AttaConfig config = new AttaConfig();

    public static AttaSampler getInstance() {
      return AttaSamplerHolder.getInstance();
    }

    /**
     * 加载来自RMonitor的配置
     */
    public void loadConfig() {
      if (!ReportSwitch.isEnabled()) {
        return;
      }
      // This is retried on each call until a config of the expected type has been applied.
      if (!initialized) {
        ConfigEntry c = ConfigProxy.INSTANCE.getConfig().b("atta");
        if (c instanceof AttaConfig) {
          applyConfig((AttaConfig) c);
        }
      }
    }

    public void applyConfig(AttaConfig config) {
        this.config.update(config);
        initialized = true;
    }

    public boolean isSampled(String attaId) {
        loadConfig();
        // Math.random() is in [0,1), so a rate of 0.25 passes about one call in four.
        return Math.random() < config.getRate(attaId);
    }

  public static class AttaSamplerHolder {

    public static final AttaSampler instance = new AttaSampler();

    public static AttaSampler getInstance() {
      return instance;
    }
  }
}
