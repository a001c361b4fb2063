package androidx.activity;

import androidx.lifecycle.ViewModelStore;

/**
 * <p>k_2</p>
 * <p>持有单个 n0_2 实例的容器类</p>
 */
public final class k_2 {

    /**
     * <p>a</p>
     * <p>被持有的 n0_2 实例</p>
     */
    public ViewModelStore a;
}
