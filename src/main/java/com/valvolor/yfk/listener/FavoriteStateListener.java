/*
 * Callback interface with one method that hands a GrammarsEntity to the implementer.
 */
package com.valvolor.yfk.listener;

import com.valvolor.yfk.entity.GrammarsEntity;

/**
 * 语法状态监听器
 * 
 */
public interface FavoriteStateListener {
	public void favoriteState(GrammarsEntity g);
}
