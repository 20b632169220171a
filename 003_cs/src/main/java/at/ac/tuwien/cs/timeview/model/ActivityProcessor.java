/*
 * Checks each activity's time bounds (earliest/latest start and end, minimum/maximum duration) and
 * derives the missing ones, or, when randomize is set, fills them with random values and then
 * drops some at random. process(int) walks the graph's activities from an index and calls
 * process(Activity) on each, ignoring its result. In normal mode that method runs in three stages:
 * consistency checks, filling in missing values, and placing the min and max duration windows via
 * setMinStart/setMaxStart. Any failed check logs a warning and returns false.
 */
package at.ac.tuwien.cs.timeview.model;

import at.ac.tuwien.cs.timevis.util.DateUtil;

import java.util.Date;

import org.apache.log4j.Logger;

public class ActivityProcessor {

	private final Logger log = Logger.getLogger(getClass());
	private ActivityGraph graph;
	private final boolean randomize;

	public ActivityProcessor(ActivityGraph graph, boolean randomize) {
		this.randomize = randomize;
		this.graph = graph;
	}

	public void processAll() {
		process(0);
	}

	/**
	 * Generates missing information by reasoning
	 *
	 * @param from index of first activity to process
	 */
	public void process(int from) {
		// The node count is read again on every pass; a false result from an activity does not
		// stop the loop.
		for (int i = from; i < graph.getNodeCount(); i++) {
			process(graph.getActivity(i));
		}
	}

	/**
	 * Checks the activity's boundaries for consistency and derives missing values,
	 * or fills it with random values when randomizing.
	 *
	 * @param a the activity to process
	 * @return false if the activity's boundaries are inconsistent or incomplete
	 */
	public boolean process(Activity a) {

		// A date counts as present only when DateUtil.isNull says so; a duration counts only when
		// positive, so 0 or -1 both mean it is missing.
		Date eS = a.getEarliestStart(), eE = a.getEarliestEnd(),
			lS = a.getLatestStart(), lE = a.getLatestEnd();
		long minD = a.getMinimumDuration(),	maxD = a.getMaximumDuration();
		boolean t_eS, t_eE, t_lS, t_lE, t_minD, t_maxD;

		t_eS = (!DateUtil.isNull(eS));
		t_eE = (!DateUtil.isNull(eE));
		t_lS = (!DateUtil.isNull(lS));
		t_lE = (!DateUtil.isNull(lE));
		t_minD = (minD > 0);
		t_maxD = (maxD > 0);

		// All checks come before any setter, so an inconsistent activity is returned unchanged.
		if (!randomize) {
			// test for correctness
			if (t_eS && t_lE && (eS.getTime() > lE.getTime())) {

				log.warn(a.getName() + ": Earlist Start is greater than Latest End!");
				return false;
			}
			if (t_eS && t_lS && (eS.getTime() > lS.getTime())) {
				log.warn(a.getName() + ":  Earlist Start is greater than Latest Start!");
				return false;
			}
			if (t_eE && t_lE && (eE.getTime() > lE.getTime())) {
				log.warn(a.getName() + ":  Earlist End is greater than Latest End!");
				return false;
			}
			if (t_lE && t_lS) {
				long d = lE.getTime() - lS.getTime();

				if (d < 0) {
					log.warn(a.getName() + ": Latest Start is after Latest End!");
					return false;
				}

				// The latest window lS..lE must fit the duration range, e.g. lS 10:00 and lE 11:00
				// give d = 1h, which fails a minD of 2h.
				if (t_minD && d < minD) {

					log.warn(a.getName() + ":  Minimum Duration is too long!");
					return false;
				}

				if (t_maxD && d > maxD) {

					log.warn(a.getName() + ":  Maximum Duration is too short!");
					return false;
				}
			}

			if (t_eE && t_eS) {
				long d = eE.getTime() - eS.getTime();

				if (d < 0) {
					log.warn(a.getName() + ": Earliest End is before Earliest Start!");
					return false;
				}

				if (t_minD && d < minD) {
					log.warn(a.getName() + ":  Minimum Duration is too long!");
					return false;
				}
				
				if (t_maxD && d > maxD) {
					log.warn(a.getName() + ":  Maximum Duration is too short!");
					return false;
				}

			}

			if (t_minD && t_maxD && minD > maxD) {

				log.warn(a.getName() + ":  Minimum Duration is greater than Maximum Duration!");
				return false;
			}

			//processing
			if (!t_minD) {
				if (t_lS && t_eE) {
					t_minD = true;

					// The minimum span is the overlap the activity must cover, e.g. lS 9:00 and eE
					// 11:00 give 2h. If that is not positive, the smaller of lE-lS and eE-eS is
					// used instead, where defined. Long.MAX_VALUE keeps an undefined candidate
					// from winning.
					minD =
						eE.getTime() - lS.getTime();

					if (minD <= 0) {
						t_minD = false;
						long durEnd = Long.MAX_VALUE, durStart = Long.MAX_VALUE;
						if (t_lE) {
							durEnd =
								lE.getTime() - lS.getTime();
							t_minD = true;
						}
						if (t_eS) {
							durStart =
								eE.getTime() - eS.getTime();
							t_minD = true;
						}

						if (durEnd < durStart) {
							minD = durEnd;
						} else {
							minD = durStart;
						}
					}
				}
				if (t_minD) {
					log.debug("setting minimum duration:" + minD);
					a.setMinimumDuration(minD);
				}
			}
			if (!t_maxD) {
				if (t_lE && t_eS) {
					// The widest possible span runs from earliest start to latest end.
					maxD =
						lE.getTime() - eS.getTime();
					t_maxD = true;
				}
				if (t_maxD) {
					log.debug("setting maximum duration:" + maxD);
					a.setMaximumDuration(maxD);

				}
			}
			// At most one missing bound is derived from minD, by the first rule that matches.
			if (t_minD) {
				if (!t_lS && t_eE) {
					lS = new Date(eE.getTime() - minD);
					a.setLatestStart(lS);
					t_lS = true;
				} else if (!t_eE && t_lS) {
					eE = new Date(lS.getTime() + minD);
					a.setEarliestEnd(eE);
					t_eE = true;
				} else if (!t_eE && t_eS) {
					eE = new Date(eS.getTime() + minD);
					a.setEarliestEnd(eE);
					t_eE = true;
				} else if (!t_lS && t_lE) {
					lS = new Date(lE.getTime() - minD);
					a.setLatestStart(lS);
					t_lS = true;
				}

			}
			// Both bounds can be derived here; once eS is derived from lE, the second rule is
			// skipped because lE is already set.
			if (t_maxD) {
				if (!t_eS && t_lE) {
					eS = new Date(lE.getTime() - maxD);
					a.setEarliestStart(eS);
					t_eS = true;
				}
				if (!t_lE && t_eS) {
					lE = new Date(eS.getTime() + maxD);
					a.setLatestEnd(lE);
					t_lE = true;
				}
			}

			if (!t_eS && !t_lS) {
				log.warn(a.getName() + ": Starting Interval completly missing!");
				return false;
			}
			if (!t_eE && !t_lE) {
				log.warn(a.getName() + ": Ending Interval completly missing!");
				return false;
			}

			if (!t_eS && !t_lE) {
				log.warn(a.getName() + ": Earliest Start and Latest End not defined!");
				return false;
			}

			long delta;

			if (t_maxD) {

				if (t_eS && t_lE) {

					// Centers the max window in eS..lE, e.g. eS 8:00, lE 18:00 and maxD 6h give
					// delta 2h and maxStart 10:00.
					delta = ((lE.getTime() - eS.getTime()) - maxD) / 2;
					a.setMaxStart(new Date(eS.getTime() + delta));
				} else if (t_eS) {

					a.setMaxStart(new Date(eS.getTime()));

				} else if (t_lE) {

					a.setMaxStart(new Date(lE.getTime() - maxD));
				}
			}

			if (t_minD) {
				if (t_maxD) {
					// Centers the minimum window inside the maximum one. For example, maxD 6h and
					// minD 2h put minStart 2h after maxStart. With eS or lE defined, as checked above,
					// maxStart was set.
					delta = (maxD - minD) / 2;
					a.setMinStart(new Date(a.getMaxStart().getTime() + delta));
				} else if (t_lS && t_eE) {
					// Shifts minStart before lS by half the gap between minD and eE-lS, clamped to
					// not fall before eS. For example lS 10:00, eE 11:00 and minD 2h give a 1h gap
					// and minStart 9:30.
					long borderDif = Math.abs(minD - Math.abs(eE.getTime() - lS.getTime()));
					delta = borderDif / 2;
					long modifiedMinStart = lS.getTime() - delta;
					if (t_eS && eS.getTime() > modifiedMinStart) {
						modifiedMinStart = eS.getTime();
					}
					a.setMinStart(new Date(modifiedMinStart));

				} else if (t_lS) {
					a.setMinStart(new Date(lS.getTime()));

				} else if (t_eE) {
					a.setMinStart(new Date(eE.getTime() - minD));
				}
			}
		} else {

			// Randomizing needs eS and lE, whose span is the base for every random fraction.
			long delta = lE.getTime() - eS.getTime();

			double eSFact = Math.random();
			double eEFact = Math.random();
			//ensure that eSFact < eEFact
			while (eSFact >= 0.5) {
				eSFact = Math.random();
			}
			while (eEFact <= 0.5) {
				eEFact = Math.random();
			}
			double lSFact = Math.random(), lEFact = Math.random();
			while (lSFact >= eSFact) {
				lSFact = Math.random();
			}
			while (lEFact <= eEFact) {
				lEFact = Math.random();
			}

			double eESFact = Math.random();
			double lEEFact = Math.random();

			a.setMinimumDuration((long) (eS.getTime() + (eEFact * delta)) - (long) (eS.getTime() + (eSFact * delta)));
			a.setMinStart(new Date((long) (eS.getTime() + (eSFact * delta))));


			a.setMaximumDuration((long) (eS.getTime() + (lEFact * delta)) - (long) (eS.getTime() + (lSFact * delta)));
			a.setMaxStart(new Date((long) (eS.getTime() + (lSFact * delta))));

			// Existing dates are changed in place with setTime. eESFact and lEEFact are drawn
			// independently, so the new lS may lie after the new eE.
			if (lS == null) {
				lS = new Date();
			}
			if (eE == null) {
				eE = new Date();
			}

			lS.setTime((long) (eS.getTime() + (eESFact * delta)));
			eE.setTime((long) (eS.getTime() + (lEEFact * delta)));
			a.setLatestStart(lS);
			a.setEarliestEnd(eE);

			// The spanning tree's root keeps its full set of bounds.
			if (a.equals(graph.getSpanningTree().getRootRow())) {
				//dont influence root node
				return true;
			}
			/*
			 * This part creates an asymmetric distribution of available boundaries
			 */

			double intervalThresh = Math.random();

			// Above 0.7 the ranges drop eS, lE or both; then lS, lE or both; and above 0.9 a leaf
			// loses its durations, with its other bounds collapsed onto eS.
			if (intervalThresh <= 0.6) {
				//full measurement
			} else if (intervalThresh <= 0.7) {
				//Latest Start, Earliest End
				if (intervalThresh <= 0.633) {

					a.setLatestStart(lS);
				} else if (intervalThresh <= 0.666) {

					a.setEarliestEnd(eE);
				} else {
					a.setLatestStart(lS);
					a.setEarliestEnd(eE);
				}
			} else if (intervalThresh <= 0.8) {
				//Earliest Start, Latest End
				if (intervalThresh <= 0.733) {

					a.setEarliestStart(null);
				} else if (intervalThresh <= 0.766) {

					a.setLatestEnd(null);
				} else {
					a.setEarliestStart(null);
					a.setLatestEnd(null);
				}
			} else if (intervalThresh <= 0.9) {
				//Earliest Start, Earliest End
				if (intervalThresh <= 0.833) {
					a.setLatestStart(null);
				} else if (intervalThresh <= 0.866) {
					a.setLatestEnd(null);
				} else {
					a.setLatestStart(null);
					a.setLatestEnd(null);
				}

			} else if (intervalThresh <= 1.0) {
				//Duration offset
				if (a.getChildCount() > 0) {
					//no duration where there is composition
				} else {
					a.setMinimumDuration(-1);
					a.setMaximumDuration(-1);

					a.setLatestStart(eS);
					a.setEarliestEnd(eS);
					a.setLatestEnd(eS);

					a.setMaxStart(null);
					a.setMinStart(null);
				}
			}

			//duration
			intervalThresh = Math.random();
			// The second draw has four equal bands: keep both durations, drop the max duration,
			// drop the min duration, or drop both, each together with its start.
			if (intervalThresh <= 0.25) {
				//full offset
			} else if (intervalThresh <= 0.5) {
				a.setMaximumDuration(-1);
				a.setMaxStart(null);
			} else if (intervalThresh <= 0.75) {
				a.setMinimumDuration(-1);
				a.setMinStart(null);
			} else {
				a.setMaximumDuration(-1);
				a.setMinimumDuration(-1);
				a.setMaxStart(null);
				a.setMinStart(null);
			}
		}

		return true;

	}
}
