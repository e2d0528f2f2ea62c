package app.fragment;

/*
 * 占位用
 */
class ReservedMarker {
}
