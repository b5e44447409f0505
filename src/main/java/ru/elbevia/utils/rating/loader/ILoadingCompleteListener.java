package ru.elbevia.utils.rating.loader;

import java.util.List;

import ru.elbevia.utils.rating.entity.ScoreEntity;

/** Called on the loader's thread. */
public interface ILoadingCompleteListener {

	/**
	 * An empty list is shown as an empty rating.
	 */
	void onSuccessful(List<ScoreEntity> pScores);

	void onError();

}
