/*
 * Lets a container record which BackHandledFragment is currently selected.
 */
package com.qf.thdwj.interfaces;

import com.qf.thdwj.fragments.BackHandledFragment;

/**
 * Fragment 容器 管理类
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
