package app.audio;

import android.media.AudioDeviceInfo;

// 包装类：存放一个 AudioDeviceInfo。
public final class AudioDeviceHolder{ public final AudioDeviceInfo device; public AudioDeviceHolder(AudioDeviceInfo d){ device=d; } }
