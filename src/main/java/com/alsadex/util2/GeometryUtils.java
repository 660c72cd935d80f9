/*
 * Static geometry helpers: ear-clipping triangulation of a polygon into triples of indices into
 * the input array, a range check, great-circle distance in meters, rounding up to a power of two,
 * Manhattan distance, and transforms on 4x4 column-major float matrices through
 * android.opengl.Matrix. triangulate first calls signedArea to put the working index list in
 * counter-clockwise order, then repeatedly asks isEar, which relies on pointInTriangle, whether a
 * corner can be clipped. The methods share no state.
 */
package com.alsadex.util2;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.Matrix;

public class GeometryUtils {

	public static int[] triangulate(PointF points[]) {
		int triangles[] = new int[points.length * 3];
		// Fewer than three points yields null rather than an empty array.
		if (points.length < 3) {
			return null;
		}

		// V lists the still-unclipped vertices as indices into points; only its first nv entries
		// are live.
		int[] V = new int[points.length];

		// we want a counter-clockwise polygon in V

		if (0.0f < signedArea(points)) {
			// A positive signed area means the input is already counter-clockwise, so the identity
			// order is kept.
			for (int v = 0; v < points.length; v++) {
				V[v] = v;
			}
		} else {
			for (int v = 0; v < points.length; v++) {
				// Otherwise the order is reversed, so four points give V = 3,2,1,0.
				V[v] = (points.length - 1) - v;
			}
		}

		int nv = points.length;

		// remove nv-2 Vertices, creating 1 triangle every time
		int count = 2 * nv; // error detection

		int triangleCount = 0;
		int triangleOffset = 0;

		// v walks round the shrinking polygon; if 2*nv steps pass without finding an ear, null is
		// returned, as for self-intersecting or degenerate input.
		for (int v = nv - 1; nv > 2;) {
			// if we loop, it is probably a non-simple polygon
			if (0 >= (count--)) {
				// Triangulate: ERROR - probable bad polygon!
				return null;
			}

			// three consecutive vertices in current polygon, <u,v,w>
			int u = v;
			if (nv <= u) {
				u = 0; // previous
			}
			v = u + 1;
			if (nv <= v) {
				v = 0; // new v
			}
			int w = v + 1;
			if (nv <= w) {
				w = 0; // next
			}

			// An ear is emitted using original point indices, then its middle vertex is removed by
			// shifting the later entries of V left.
			if (isEar(points, u, v, w, nv, V)) {
				int a, b, c, s, t;
				// true names of the vertices
				a = V[u];
				b = V[v];
				c = V[w];
				// output Triangle
				triangles[triangleOffset++] = a;
				triangles[triangleOffset++] = b;
				triangles[triangleOffset++] = c;
				triangleCount++;
				// remove v from the remaining polygon
				for (s = v, t = v + 1; t < nv; s++, t++) {
					V[s] = V[t];
				}
				nv--;
				// resest error detection counter
				count = 2 * nv;
			}
		}

		// A simple polygon of n points fills 3*(n-2) entries, so the oversized buffer is trimmed.
		int[] returnArray = new int[triangleOffset];
		System.arraycopy(triangles, 0, returnArray, 0, triangleOffset);
		return returnArray;
	}

	private static float signedArea(PointF points[]) {
		float area = 0.0f;
		// Shoelace sum with p trailing q and wrapping last to first; the square
		// (0,0),(1,0),(1,1),(0,1) sums to 2, giving area +1.
		for (int p = points.length - 1, q = 0; q < points.length; p = q++) {
			area += points[p].x * points[q].y - points[p].y * points[q].x;
		}
		return area * 0.5f;
	}

	private static boolean isEar(PointF points[], int u, int v, int w, int n,
			int[] V) {
		float ax, ay, bx, by;
		float cx, cy;
		ax = points[V[u]].x;
		ay = points[V[u]].y;

		bx = points[V[v]].x;
		by = points[V[v]].y;

		cx = points[V[w]].x;
		cy = points[V[w]].y;

		// The cross product of AB and AC must be positive, so reflex or collinear corners are
		// rejected.
		if (0.0000000001f > (((bx - ax) * (cy - ay)) - ((by - ay) * (cx - ax)))) {
			return false;
		}

		// No other remaining vertex may lie inside or on the candidate triangle.
		for (int p = 0; p < n; p++) {
			if ((p == u) || (p == v) || (p == w)) {
				continue;
			}
			float px = points[V[p]].x;
			float py = points[V[p]].y;
			if (pointInTriangle(ax, ay, bx, by, cx, cy, px, py)) {
				return false;
			}
		}

		return true;
	}

	private static boolean pointInTriangle(float ax, float ay, float bx,
			float by, float cx, float cy, float px, float py) {
		float aX, aY, bX, bY, cX, cY;
		float apx, apy, bpx, bpy, cpx, cpy;
		float cCROSSap, bCROSScp, aCROSSbp;

		aX = cx - bx;
		aY = cy - by;
		bX = ax - cx;
		bY = ay - cy;
		cX = bx - ax;
		cY = by - ay;
		apx = px - ax;
		apy = py - ay;
		bpx = px - bx;
		bpy = py - by;
		cpx = px - cx;
		cpy = py - cy;

		aCROSSbp = aX * bpy - aY * bpx;
		cCROSSap = cX * apy - cY * apx;
		bCROSScp = bX * cpy - bY * cpx;

		// Non-negative on all three edges counts boundary points as inside.
		return ((aCROSSbp >= 0.0f) && (bCROSScp >= 0.0f) && (cCROSSap >= 0.0f));
	}

	public static boolean isInRange(int valueToCheck, int min, int max,
			boolean minInclusive, boolean maxInclusive) {
		boolean result = false;

		if (min > max) {
			throw new IllegalArgumentException("min cant be > max");
		}

		result = valueToCheck >= min && valueToCheck <= max;
		// Exclusive flags drop the endpoint, so isInRange(5, 5, 10, false, true) is false.
		if (!minInclusive && valueToCheck == min) {
			result = false;
		}

		if (!maxInclusive && valueToCheck == max) {
			result = false;
		}

		return result;
	}

	public static double haversineDistance(double lat1, double lng1,
			double lat2, double lng2) {
		// Converti les degrés en radians
		final double pi = 3.1415926f;
		double dLat = (lat2 - lat1) * pi / 180D;
		double dLng = (lng2 - lng1) * pi / 180D;

		// formule de haversine
		double a = Math.sin(dLat / 2D) * Math.sin(dLat / 2D) + Math.sin(dLng / 2D)
				* (Math.cos(lat1 * pi / 180D) * Math.cos(lat2 * pi / 180D) * Math.sin(dLng / 2D));
		double c = 2D * Math.atan2(Math.sqrt(a), Math.sqrt(1D - a));
		// The haversine angle times 6378.1372 km, times 1000, gives meters.
		return 6378.1372f * c * 1000D;
	}

	public static int nextPowerOfTwo(int val) {
		// Decrementing first keeps exact powers fixed: 5 becomes 4, smears to 7, returns 8, while
		// 8 returns 8; 0 returns 0.
		val--;
		val = val | val >> 1;
		val = val | val >> 2;
		val = val | val >> 4;
		val = val | val >> 8;
		val = val | val >> 16;
		val++;
		return val;
	}
	
	public static int manhattanDistance(Point p1, Point p2){
		return Math.abs(p2.x - p1.x) + Math.abs(p2.y - p1.y);
	}
	
	public static float[] transformVector(float[] mvpMatrix, float[] vector) {
		float[] vector4 = new float[4];
		vector4[0] = vector[0];
		vector4[1] = vector[1];
		vector4[2] = vector[2];
		// With w at 0 the matrix translation column contributes nothing.
		vector4[3] = 0.0f; // w devrait tjs etre à 0 dans le cas d'un vecteur
		float[] output = new float[4];
		Matrix.multiplyMV(output, 0, mvpMatrix, 0, vector4, 0);
		return output;
	}

	public static float[] transformPoint(float[] mvpMatrix, float[] inputVec3) {
		float[] vector4 = new float[4];
		vector4[0] = inputVec3[0];
		vector4[1] = inputVec3[1];
		vector4[2] = inputVec3[2];
		vector4[3] = 1.0f; // w
		float[] output = new float[4];
		Matrix.multiplyMV(output, 0, mvpMatrix, 0, vector4, 0);
		// Divides by w to leave a three-component point.
		float w = 1.0f / output[3];
		float[] outputVector3 = new float[] { output[0] * w, output[1] * w, output[2] * w };
		return outputVector3;
	}

	public static float[] translateMatrix(float m[], float v[]) {
		// Equals m multiplied by a translation by v: only entries 12 to 14 change, each being m
		// applied to (v, 1).
		return new float[] { m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8], m[9], m[10], m[11],
				m[0] * v[0] + m[4] * v[1] + m[8] * v[2] + m[12],
				m[1] * v[0] + m[5] * v[1] + m[9] * v[2] + m[13],
				m[2] * v[0] + m[6] * v[1] + m[10] * v[2] + m[14], m[15] };
	}
}
