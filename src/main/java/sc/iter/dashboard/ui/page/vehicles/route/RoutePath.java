/*
 * Splits a vehicle's status list into moving positions, which have ignition on, and stop segments,
 * which are runs of ignition-off statuses. If no status has ignition on, all statuses are kept and
 * there are no stops. Points and bounds are computed lazily together from the kept positions.
 */
package sc.iter.dashboard.ui.page.vehicles.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import sc.iter.dashboard.model.VehicleStatus;

// Handles calculations for path and stop markers
public class RoutePath {
	private LatLngBounds bounds;
	private List<VehicleStatus> positions;
	private List<RouteSegment> segments;

	/**
	 * Null until getPoints or getBounds first computes it.
	 */
	public List<LatLng> points;

	public RoutePath(List<VehicleStatus> positions) {
		buildSegments(positions);
	}

	// Builds and correctly identifies segments beginning and ending ignition
	private void buildSegments(List<VehicleStatus> allPositions) {
		positions = new ArrayList<>();
		segments = new ArrayList<>();
		RouteSegment segment = null;
		// Starting at true means a list whose first status is off opens a stop at index 0, marked
		// isFirst.
		boolean lastIgnition = true;

		for (int i = 0; i < allPositions.size(); i++) {
			VehicleStatus vState = allPositions.get(i);

			// Statuses with null ignition neither open nor close a stop, are not kept as positions
			// and leave lastIgnition unchanged. For example, [on, off, off, on] gives one stop
			// from index 1 to index 3 and keeps positions 0 and 3.
			if (vState.ignition != null && !vState.ignition && lastIgnition) {
				// Begin of stop segment
				segment = new RouteSegment();
				segment.startState = vState;
				segment.isFirst = (i == 0);
			} else if (segment != null && vState.ignition != null
					&& vState.ignition && !lastIgnition) {
				// End of stop segment
				segment.endState = vState;
				segments.add(segment);
				segment = null;
			}
			// A stop still open at the last status ends there. For [on, off], the stop starts and
			// ends at index 1.
			if (segment != null && i == allPositions.size() - 1) {
				// Last point is middle of a stopping segment, or the stop begins at it
				segment.endState = vState;
				segment.isLast = (i == allPositions.size() - 1);
				segments.add(segment);

				segment = null;
			}

			if (vState.ignition != null) {
				lastIgnition = vState.ignition;

				if (vState.ignition) {
					positions.add(vState);
				}
			}
		}

		if (positions.isEmpty()) {
			// There is no moving segment, show all points
			positions = allPositions;
			// Segments are dropped here, so no stop markers are drawn over the fallback path.
			segments = new ArrayList<>();
		}
	}

	public List<LatLng> getPoints() {
		// Points reflect positions at first call; computing them also fills the bounds.
		if (points == null) {
			computeBounds();
		}
		return points;
	}

	public List<VehicleStatus> getPositions() {
		return positions;
	}

	public LatLngBounds getBounds() {
		// Stays null for an empty path, because no bounds can be built without a point.
		if (bounds == null && !positions.isEmpty()) {
			computeBounds();
		}
		return bounds;
	}

	private void computeBounds() {
		points = new ArrayList<>();
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		// One pass fills both the point list, in position order, and the bounds.
		for (VehicleStatus vState : positions) {
			LatLng point = vState.getLatLng();

			points.add(point);
			boundsBuilder.include(point);
		}

		// LatLngBounds.Builder.build throws when no point was included, hence the guard.
		if (!positions.isEmpty()) {
			bounds = boundsBuilder.build();
		}
	}

	public List<RouteSegment> getSegments() {
		return segments;
	}

	public VehicleStatus getFirstPosition() {
		return positions.isEmpty() ? null : positions.get(0);
	}

	public VehicleStatus getLastPosition() {
		return positions.isEmpty() ? null : positions.get(positions.size() - 1);
	}
}
