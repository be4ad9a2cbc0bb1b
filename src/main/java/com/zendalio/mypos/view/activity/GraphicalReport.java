package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.GraphDataBuilder;
import com.zendalio.mypos.model.GraphData;
import com.zendalio.mypos.model.GraphDetails;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Collections;
import java.util.List;

/**
 * Shows the sales GraphDataBuilder builds as plain text tables: the total, the bill dates of the current
 * month with their amounts, and the amount of each month.
 */
public class GraphicalReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Graphical Report");
        setContentView(R.layout.activity_graphical_report);

        GraphDataBuilder graphDataBuilder = new GraphDataBuilder(this);
        GraphDetails monthlyData = graphDataBuilder.buildMonthlyData();
        GraphDetails graphData = graphDataBuilder.buildGraphData();

        ((TextView) findViewById(R.id.tvTotalGraphicalReport)).setText(getString(R.string.graphical_report_total,
                DateNumberUtil.roundTwoDecimals(graphData.getGoodsSoldTotal())));
        ((TextView) findViewById(R.id.tvMonthlyGraphicalReport)).setText(rows(getString(R.string.graphical_report_this_month), monthlyData.getGraphDataList(), false));
        ((TextView) findViewById(R.id.tvMonthsGraphicalReport)).setText(rows(getString(R.string.graphical_report_by_month), graphData.getGraphDataList(), true));
    }

    // A title, then one line per point: bill dates in text order, month names in calendar order.
    private String rows(String title, List<GraphData> points, boolean byMonth) {
        Collections.sort(points, byMonth
                ? (a, b) -> DateNumberUtil.monthNumber(a.getMonth()) - DateNumberUtil.monthNumber(b.getMonth())
                : (a, b) -> a.getMonth().compareTo(b.getMonth()));
        StringBuilder text = new StringBuilder(title).append("\n");
        for (GraphData point : points) {
            text.append(point.getMonth()).append(": ").append(DateNumberUtil.roundTwoDecimals(point.getGoodsSold())).append("\n");
        }
        return text.toString();
    }
}
