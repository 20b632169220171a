/*
 * JUnit tests of MSProjectReader on the sample.mpx test resource. The first test reads and
 * processes the file, then checks the graph name, node count, milestone, root span and
 * non-hierarchical relations. The second reads the sample a second time into the same graph. The
 * third checks that reading plain text throws, while canRead still accepts that file and rejects
 * plan.txt.
 */
package at.ac.tuwien.cs.timeview.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ac.tuwien.cs.timeview.model.Activity;
import at.ac.tuwien.cs.timeview.model.ActivityGraph;
import at.ac.tuwien.cs.timeview.model.ActivityProcessor;
import at.ac.tuwien.cs.timeview.model.ActivityRelation;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MSProjectReaderTest {

    static File sample() throws Exception {
        return new File(MSProjectReaderTest.class.getResource("/sample.mpx").toURI());
    }

    @Test
    public void readsTasksAndRelationsOfAnMpxFile() throws Exception {
        ActivityGraph graph = new MSProjectReader().readFile(sample());
        // The processor runs before the assertions on real start and end dates below.
        new ActivityProcessor(graph, false).process(0);

        // Activities are keyed by name, so the lookups below rely on the sample's task names being
        // distinct.
        Map<String, Activity> byName = new HashMap<String, Activity>();
        for (Iterator it = graph.nodes(); it.hasNext();) {
            Activity a = (Activity) it.next();
            byName.put(a.getName(), a);
        }
        // the virtual root of the graph holds the file's root, which holds the three top tasks
        assertEquals("sample", graph.getName());
        assertEquals(7, graph.getNodeCount());
        assertEquals(2, byName.get("Build").getChildCount());
        assertTrue(byName.get("Release").isMilestone());
        // The virtual root starts with Design and ends with Release, so those two tasks bound the
        // whole graph.
        assertEquals(graph.getVirtualRoot().getRealStart(), byName.get("Design").getRealStart());
        assertEquals(byName.get("Release").getRealEnd(), graph.getVirtualRoot().getRealEnd());
        assertTrue(byName.get("Test").hasLatestStart());

        Set<String> relations = new HashSet<String>();
        for (Iterator it = graph.edges(); it.hasNext();) {
            ActivityRelation r = (ActivityRelation) it.next();
            // Parent-child edges are skipped. Relations are compared as "type source target"
            // strings in a set, so their order does not matter.
            if (!r.isParentChildRelation()) {
                relations.add(r.getType() + " " + r.getSourceActivity().getName() + " " + r.getTargetActivity().getName());
            }
        }
        Set<String> expected = new HashSet<String>();
        expected.add("End-Start Design Code");
        expected.add("Start-Start Code Test");
        expected.add("End-Start Test Release");
        assertEquals(expected, relations);
    }

    @Test
    public void insertAddsToTheGraph() throws Exception {
        ActivityGraph graph = new MSProjectReader().readFile(sample());
        int count = graph.getNodeCount();
        // Reading into an existing graph returns that same instance.
        assertTrue(graph == new MSProjectReader().readFile(sample(), graph));
        // Each read adds its own nodes but the virtual root is shared, so 7 nodes become 2 × 7 − 1
        // = 13.
        assertEquals(2 * count - 1, graph.getNodeCount());
        assertEquals("sample, sample", graph.getName());
    }

    @Test
    public void rejectsAFileThatIsNoProject() throws Exception {
        File f = File.createTempFile("plain", ".mpx");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("just some text\n");
        w.close();
        try {
            new MSProjectReader().readFile(f);
            fail();
        } catch (Exception expected) {
        }
        // canRead accepts the .mpx file even though reading it failed.
        assertTrue(MSProjectReader.canRead(f));
        assertTrue(!MSProjectReader.canRead(new File("plan.txt")));
    }
}
