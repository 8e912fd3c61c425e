/*
 * Callback for a tagged database load: before, during (returning entities), and after with the
 * results.
 */
package lorrolin.tienganhgiaotiep.callback;

import java.util.List;

import lorrolin.tienganhgiaotiep.db.entity.BaseEntity;

public interface DBcallback<E extends BaseEntity> {
	void onPreLoad(int type);

	List<E> onLoading(int type);

	void onLoadSucessfull(List<E> list, int type);
}
