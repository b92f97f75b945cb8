/*
 * Collects sort entries and column constraints for a table and turns them into SQL-like order-by
 * and where fragments. Sort entries hold column indexes, which getOrderBY turns into names through
 * the table description. getFilter joins the constraints with "and" and recurses into nested
 * and/or groups. findConstraint instead tests a single value in memory against the equality and
 * inequality constraints on one column. setMaster and setFirstVisibleColumn only store their
 * values.
 */
package valsalio;

import com.gps.utility.FilterCouple;
import com.gps.utility.SorterCouple;

import java.util.ArrayList;
import java.util.List;

public class TableFilter {
	private List<SorterCouple> orders;
	private boolean cliente = true;
	private boolean fornitore = true;
	private boolean standard = true;
	private List<FilterCouple> constraints;
	private DistributedTableDescription tbdesc;
	private int firstVisibleColumn = 0;
	
	/**
	 * Starts with one sort entry for the given column and order and with no constraints.
	 */
	public TableFilter(DistributedTableDescription tbdesc, Integer sortColumn, Integer sortOrder) {
		constraints = new ArrayList<FilterCouple>();
		orders = new ArrayList<SorterCouple>();
		orders.add(new SorterCouple(sortColumn, sortOrder));
		this.tbdesc = tbdesc;
	}
	
	/**
	 * Replaces every existing sort entry, pairing sortColumn[i] with sortOrder[i], so sortOrder
	 * must be at least as long as sortColumn.
	 */
	public void setSorter(Integer[] sortColumn, Integer[] sortOrder) {
		orders = new ArrayList<SorterCouple>();
		for (int i = 0; i < sortColumn.length; i++) {
			orders.add(new SorterCouple(sortColumn[i], sortOrder[i]));
		}
	}
	
	public String getOrderBY() {
		String orderby = "";
		for (int i = 0; i < orders.size(); i++) {
			SorterCouple ord = orders.get(i);
			if (!orderby.equals("")) orderby += ", ";
			orderby += tbdesc.getColumnNames()[ord.getSortColumn()];
			// An order of 1 gives asc and any other value gives desc, so with columns a, b, c and
			// entries (2,1),(0,0) the result is "c asc, a desc".
			orderby += (" " + ((ord.getSortOrder() == 1) ? "asc" : "desc"));
		}
		return orderby;
	}
	
	public void setMaster(boolean cliente, boolean fornitore, boolean standard) {
		this.cliente = cliente;
		this.fornitore = fornitore;
		this.standard = standard;
	}
	
	public void setConstraint(String[] fields, String[] conditions, String[] values) {
		// Drops earlier constraints first. conditions and values must be at least as long as
		// fields.
		resetConstraints();
		for (int i = 0; i < fields.length; i++) {
			constraints.add(new FilterCouple(fields[i], values[i], conditions[i]));
		}
	}
	
	public void addConstraint(String field, String condition, String value) {
		constraints.add(new FilterCouple(field, value, condition));
	}
	
	public void addConstraint(FilterCouple filter) {
		constraints.add(filter);
	}
	
	/**
	 * Returns false as soon as an "=" constraint on the column holds a different value, or a "<>"
	 * constraint holds the same value. Constraints on other columns or with other conditions are
	 * ignored, and a null entry ends the check with true.
	 */
	public boolean findConstraint(String value, String columnname) {
		if (constraints == null)
			return true;
		for (int i = 0; i < constraints.size(); i++) {
			FilterCouple constraint = constraints.get(i);
			if (constraint == null) {
				return true;
			}
			if (constraint.getField().equals(columnname)) {
				if (constraint.getCondition().equals("=")) {
					if (!constraint.getValue().equals(value)) {
						return false;
					}
				} else if (constraint.getCondition().equals("<>")) {
					if (constraint.getValue().equals(value)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * A group that builds to an empty string is skipped without adding a junction. Values are
	 * inserted as they are, so a plain x = 1 followed by an or-group of y = 2 and y = 3, joined
	 * with " and ", gives "x = 1 and (y = 2 or y = 3)".
	 */
	private String makeFilter(List<FilterCouple> filters, String junction) {
		String filter = "";
		for (int i = 0; i < filters.size(); i++) {
			FilterCouple constraint = filters.get(i);
			if (constraint.isAndCondition()) {
				List<FilterCouple> andFilters = constraint.getAndFilters();
				String subfilter = makeFilter(andFilters, " and ");
				if (!subfilter.equals("")) {
					if (!filter.equals("")) filter += junction;
					filter += "(" + subfilter + ")";
				}
			} else if (constraint.isOrCondition()) {
				List<FilterCouple> orFilters = constraint.getOrFilters();
				String subfilter = makeFilter(orFilters, " or ");
				if (!subfilter.equals("")) {
					if (!filter.equals("")) filter += junction;
					filter += "(" + subfilter + ")";
				}
			} else {		
				if (!filter.equals("")) filter += junction;
				filter += constraint.getLabel() + " " + constraint.getCondition() + " " + constraint.getValue();
			}
		}
		return filter;
	}
	
	public String getFilter() {
		String filter = "";

		if (constraints != null) {
			filter = makeFilter(constraints, " and ");
			// The clause is wrapped in parentheses unless it is empty, so callers get either "" or
			// an expression in parentheses.
			if (!filter.equals("")) filter = "(" + filter + ")";
		}
		return filter;
	}

	public void resetConstraints() {
		constraints = new ArrayList<FilterCouple>();
	}

	public int getFirstVisibleColumn() {
		return firstVisibleColumn;
	}
	public void setFirstVisibleColumn(int firstVisibleColumn) {
		this.firstVisibleColumn = firstVisibleColumn;
	}

}
