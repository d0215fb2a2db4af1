package alarm.data;

import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;

import java.util.List;

/**
 * 接收闹钟列表的回调接口
 */
public interface AlarmListener {

    /**
     * @param alarms 闹钟列表
     */
    void onAlarmsLoaded(List<Alarm> alarms);
}
