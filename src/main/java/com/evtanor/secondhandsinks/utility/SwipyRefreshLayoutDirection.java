package com.evtanor.secondhandsinks.utility;

/** Which pull a SwipyRefreshLayout answers: down at the top, up at the bottom, or both. */
public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}
