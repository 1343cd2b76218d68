package com.valvolor.yfk.listener;

import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.Grap50Entity;
import com.valvolor.yfk.entity.GrapHistoryEntity;

import java.util.List;

public interface TraversalGrpListener {
	/**
	 * Delivers all grammar groups as lists, with the history entity and the kana table.
	 */
	public void findGrpSuc(List<List<GrammarsEntity>> ltAll,
			GrapHistoryEntity ghEntity,List<Grap50Entity> lt50);
}
